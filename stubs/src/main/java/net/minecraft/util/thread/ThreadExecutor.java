// Stand-in for Minecraft's ThreadExecutor, which the client and the server both are: execute() queues a task, runTasks()
// runs the queued tasks on the thread that calls it (a failing task is reported and the rest still run).
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ThreadExecutor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final String name;

    protected ThreadExecutor(String name) {
        this.name = name;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                System.err.println("[" + name + "] task failed: " + e);
                e.printStackTrace();
            }
        }
    }
}
