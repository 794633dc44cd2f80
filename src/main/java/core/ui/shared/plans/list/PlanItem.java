/*
 * Immutable holder of one plan's nine string fields, all set in the constructor. It is
 * Serializable so it can travel as an Intent extra, as PlanAdapter does when opening AddPlan with
 * "planData". PlanAdapter shows the name, amount, duration and description, and passes AV on to
 * the buy listener. BV and CV are not read by the code here.
 */
package core.ui.shared.plans.list;

import java.io.Serializable;

/** One plan (add_plan.php "view"): ManagePlan lists it and hands it to AddPlan for editing. */
public class PlanItem implements Serializable {
    private final String planId, planName, planAmount, planDescription, planDuration, planSource, AV, BV, CV;

    public PlanItem(String planId, String planName, String planAmount, String planDescription, String planDuration,
                    String planSource, String AV, String BV, String CV) {
        this.planId = planId;
        this.planName = planName;
        this.planAmount = planAmount;
        this.planDescription = planDescription;
        this.planDuration = planDuration;
        this.planSource = planSource;
        this.AV = AV;
        this.BV = BV;
        this.CV = CV;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getPlanDuration() {
        return planDuration;
    }

    public String getPlanSource() {
        return planSource;
    }

    public String getAV() {
        return AV;
    }

    public String getBV() {
        return BV;
    }

    public String getCV() {
        return CV;
    }
}
