// Stand-in for lib.async.task.callback.TextUtil of the outside async-task library (not served by
// any registry here): the result callback, with only the member the project implements.
package lib.async.task.callback;

public interface TextUtil<T> {

    void handleResult(T result);
}
