/*
 * Holds one quest's fixed goal (target and targetAmount) and reward (reward and rewardCount)
 * beside mutable progress, completed and marked state, and is Serializable so it can be stored.
 * The setters store values as given, so callers must keep progress and completed consistent.
 */
package elnenex.sv.quest;

import java.io.Serializable;

public class Quest implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String target;
    private final int targetAmount;
    private final String reward;
    private final int rewardCount;
    /**
     * Starts at 0, with completed and marked false, because the constructor leaves these three
     * fields at their Java defaults.
     */
    private int progress;
    private boolean completed;
    private boolean marked;

    public Quest(String target, int targetAmount, String reward, int rewardCount) {
        this.target = target;
        this.targetAmount = targetAmount;
        this.reward = reward;
        this.rewardCount = rewardCount;
    }

    public String getTarget() { return target; }
    public int getTargetAmount() { return targetAmount; }
    public String getReward() { return reward; }
    public int getRewardCount() { return rewardCount; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public boolean isCompleted() { return completed; }
    public void setCompleted(boolean completed) { this.completed = completed; }
    public boolean isMarked() { return marked; }
    public void setMarked(boolean marked) { this.marked = marked; }
}
