/*
 * Combines its conditions' matched flags into one result by ANDing each run of conditions chained
 * by IsAnd and ORing the runs. Condition.update calls checkChanged, which reports a change only
 * while isEnabled.
 */
package app.schedule;

import java.util.ArrayList;

public class ConditionGroup {
    ArrayList<Condition> conditions;
    public boolean isEnabled;
    public boolean result;
    public long conditionId;

    public ConditionGroup(long conditionId)
    {
        result = false;
        isEnabled = false;
        this.conditionId = conditionId;
        conditions = new ArrayList<Condition>();
    }

    public void addCondition(Condition c)
    {
        conditions.add(c);
        c.setGroup(this);
    }

    void evaluate()
    {
        Boolean newresult = false;
        for (int i=0; i < conditions.size(); i ++)
        {
            Boolean resultlast = conditions.get(i).matched;
            // An IsAnd of null or true joins a condition to the next one. A(true), B(false),
            // C(false) gives (A && B) || C, and an empty list gives false.
            while (i<conditions.size() && ((conditions.get(i).IsAnd == null) || conditions.get(i).IsAnd == true) ) {
                i++;
                if (i < conditions.size() )
                    resultlast = resultlast && conditions.get(i).matched;
            }
            newresult = newresult || resultlast;
        }
        result = newresult;
    }

    public void refreshConditions()
    {
        for(Condition c : conditions)
        {
            c.evaluate();
        }
        evaluate();
    }

    public void clearConditions()
    {
        conditions = new ArrayList<Condition>();
        result = false;
    }

    public Boolean checkChanged()
    {
        Boolean changed = false;
        Boolean oldresult = result;
        evaluate();
        // The result is updated even when the group is disabled, but a change is reported only
        // when it is enabled.
        if((result != oldresult) && isEnabled)
            changed = true;
        return changed;
    }
}
