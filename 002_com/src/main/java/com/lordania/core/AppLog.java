/*
 * Holds one process-wide SLF4J logger; it starts null and must be assigned before SignalRLogger
 * logs.
 */
package com.lordania.core;

import org.slf4j.Logger;

public class AppLog {

	public static Logger logger;
}
