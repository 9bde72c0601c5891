// Stand-in of the platform's logger interface: the calls this code makes.
package kd.bos.logging;

public interface Log {

    void info(String format, Object... args);

    void error(String message, Throwable throwable);

    void error(Throwable throwable);
}
