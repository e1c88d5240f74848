// Stand-in for lib.async.task.callback.ErrorCallback of the outside async-task library (not served
// by any registry here): only the member the project's failure handlers implement.
package lib.async.task.callback;

public interface ErrorCallback {

    void onFailure(Throwable caught);
}
