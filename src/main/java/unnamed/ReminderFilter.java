package unnamed;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;

import java.util.function.Predicate;

public final class ReminderFilter implements Predicate
{
    
    public ReminderFilter(ToolActivity toolactivity)
    {
        activity = toolactivity;
    }
    
    public final ToolActivity activity;

    

    @Override
    public boolean test(Object timingrecord)
    {
        if(((TodoItem) (timingrecord)).done)
        {
            ToolActivity toolactivity = activity;
            StringBuilder stringbuilder = new StringBuilder("todo:");
            stringbuilder.append(((TodoItem) (timingrecord)).id);
            AppReminders.cancelReminder(toolactivity, stringbuilder.toString());
        }
        return ((TodoItem) (timingrecord)).done;
    }
}
