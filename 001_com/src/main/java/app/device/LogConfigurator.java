/*
 * Sets up logback from an XML configuration built in memory, then stores a logger for the given
 * tag in the static field. Output goes to log.log in the given folder at the given root level,
 * with one rolled file per day and eight kept. configure must run before logger is used, because
 * the field is null until then.
 */
package app.device;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogConfigurator
{
	public static Logger logger;
	public static void configure(String logTag, String path, String logLevel) {
		// path is concatenated directly, so it must end with a separator: "/x/Logs/" gives
		// "/x/Logs/log.log". path and logLevel are inserted into the XML unescaped.
		String config 
		= "<configuration>"
				+ "       <appender name='FILE' class='ch.qos.logback.core.rolling.RollingFileAppender'>"
				+ "               <file>"+path+"log.log</file>"
				+ "               <append>true</append>"
				+ "               <rollingPolicy class='ch.qos.logback.core.rolling.TimeBasedRollingPolicy'>"
				+ "                       <fileNamePattern>"+path+"log.%d{yyyy-MM-dd}.log</fileNamePattern>"
				+ "                       <maxHistory>8</maxHistory>"
				+ "               </rollingPolicy>"
				+ "               <encoder>"
				+ "                       <pattern>%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} : %msg%n</pattern>"
				+ "               </encoder>"
				+ "       </appender>"
				+ "       <root level='"+logLevel+"'>"
				+ "               <appender-ref ref='FILE' />"
				+ "       </root>"
				+ "</configuration>";
		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		try {
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(lc);
			// reset drops appenders and levels set earlier, so a second call replaces the previous
			// setup instead of adding to it.
			lc.reset();
			InputStream configStream =new ByteArrayInputStream(config.getBytes());
			configurator.doConfigure(configStream);
		} catch (JoranException je) {
		}
		// A JoranException is swallowed above. This call prints the context's status messages only
		// when errors or warnings were recorded, so a broken configuration still shows up.
		StatusPrinter.printInCaseOfErrorsOrWarnings(lc);
		logger = LoggerFactory.getLogger(logTag);
	}
}
