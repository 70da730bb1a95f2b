/*
 * A mutable holder for one liveness-detection update. It carries the step, the action index and
 * choice, the result and failure codes, progress, the quality result and score, and whether a face
 * is present.
 */
package app.liveness;

/**
 * 活体检测结果
 */
public class LivenessDetectResult {
    /**
     * 当前步骤
     */
    public int currentSetp = -1;

    /**
     * 当前动作序号
     */
    public int currentActionIndex;

    /**
     * 选择的动作
     */
    public int seletedAction;

    /**
     * 活体检测结果
     */
    public int detectResult;

    /**
     * 检测失败原因
     */
    public int actionFailType;

    public float progress;

    public int qualityResult;

    public float qualityScore;

    public boolean hasFace;

    /**
     * Prints fixed zeros for actionTimeout, actionCount and detectTime, which have no fields here,
     * and leaves out qualityScore and hasFace.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("LivenessDetectResult{currentSetp=");
        sb.append(this.currentSetp);
        sb.append(", qualityResult=");
        sb.append(this.qualityResult);
        sb.append(", currentActionIndex=");
        sb.append(this.currentActionIndex);
        sb.append(", seletedAction=");
        sb.append(this.seletedAction);
        sb.append(", actionTimeout=");
        sb.append(0L);
        sb.append(", actionCount=");
        sb.append(0);
        sb.append(", detectTime=");
        sb.append(0L);
        sb.append(", detectResult=");
        sb.append(this.detectResult);
        sb.append(", actionFailType=");
        sb.append(this.actionFailType);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append('}');
        return sb.toString();
    }
}
