// Stand-in for the logger interface of the SignalR Java client (obfuscated as a.a.a.a.ab; not
// served by any registry here): only the member com.lordania.core.SignalRLogger implements.
package a.a.a.a;

public interface ab {
	void a(String message, aa level);
}
