package logging;

/** Output level of a Logger2; a logger whose level is null writes nothing. */
public enum LogLevel {
    ALL
}
