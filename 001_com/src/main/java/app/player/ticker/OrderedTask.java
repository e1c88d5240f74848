/*
 * Declares a task with an order value that can be executed and compared with other tasks.
 */
package app.player.ticker;

public interface OrderedTask extends Comparable <OrderedTask>{

    public Integer getOrder();
    public void execute();
}
