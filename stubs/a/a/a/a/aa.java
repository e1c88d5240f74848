// Stand-in for the log level type of the SignalR Java client (obfuscated as a.a.a.a.aa; not
// served by any registry here): com.lordania.core.SignalRLogger only passes it along.
package a.a.a.a;

public enum aa {
}
