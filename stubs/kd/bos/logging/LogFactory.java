// Stand-in of the platform's LogFactory: hands every call on to SLF4J.
package kd.bos.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogFactory {

    public static Log getLog(Class<?> type) {
        Logger logger = LoggerFactory.getLogger(type);
        return new Log() {
            public void info(String format, Object... args) {
                logger.info(format, args);
            }

            public void error(String message, Throwable throwable) {
                logger.error(message, throwable);
            }

            public void error(Throwable throwable) {
                logger.error(throwable.getMessage(), throwable);
            }
        };
    }
}
