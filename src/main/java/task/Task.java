/*
 * Generic interface for a unit of work that is run by calling execute.
 */
package task;

public interface Task<T> {

    public void execute();

}
