/*
 * Configures logback from an inline XML string and exposes one shared SLF4J logger; init must run
 * before log is used, since log stays null until then.
 */
package com.lordania.common;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.ByteArrayInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtils {
	public static Logger log;
	
	LogUtils()
	{
		
	}
	
	/**
	 * Logs to folderPath + "log.log", rolling to one file per day and keeping 8 days of history.
	 * folderPath must end with a separator because it is concatenated directly, and level is
	 * inserted as the root level.
	 */
	public static void init(String name, String folderPath, String level)
	{
		String input = "<configuration>" +
                "       <appender name='FILE' class='ch.qos.logback.core.rolling.RollingFileAppender'>" +
                "               <file>"+ folderPath +"log.log</file>" +
                "               <append>true</append>" +
                "               <rollingPolicy class='ch.qos.logback.core.rolling.TimeBasedRollingPolicy'>" +
                "                       <fileNamePattern>"+folderPath+"log.%d{yyyy-MM-dd}.log</fileNamePattern>" +
                "                       <maxHistory>8</maxHistory>" +
                "               </rollingPolicy>" +
                "               <encoder>" +
                "                       <pattern>%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} : %msg%n</pattern>" +
                "               </encoder>" +
                "       </appender>" +
                "       <root level='"+ level +"'>" +
                "               <appender-ref ref='FILE' />" +
                "       </root>" +
                "</configuration>";
          LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
          try {
                  JoranConfigurator configurator = new JoranConfigurator();
                  configurator.setContext(lc);
                  // reset drops appenders from any earlier configuration, so calling init again
                  // replaces the file setup instead of adding to it.
                  lc.reset();
                  ByteArrayInputStream bais = new ByteArrayInputStream(input.getBytes());
                  configurator.doConfigure(bais);
          } catch (JoranException je) {
                  // StatusPrinter will handle this
          }
          // Configuration errors are not thrown; they are printed here from the context's status
          // list, and only when errors or warnings exist.
          StatusPrinter.printInCaseOfErrorsOrWarnings(lc);

		// Fetched after configuration so it writes through the file appender just set up.
		log = org.slf4j.LoggerFactory.getLogger(name);
	}
}
