// Stand-in for lib.async.task.callback.listener.Listener of the outside async-task library (not
// served by any registry here): a marker interface, as the project uses it.
package lib.async.task.callback.listener;

public interface Listener {
}
