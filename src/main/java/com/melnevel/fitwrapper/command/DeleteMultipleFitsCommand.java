package com.melnevel.fitwrapper.command;

import com.garmin.fit.ActivityMesg;
import com.garmin.fit.DateTime;
import com.garmin.fit.Mesg;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the activities with these ids (local timestamps), one Activity message each; the device answers with the history list as it now is.
 */
public class DeleteMultipleFitsCommand extends CommandBase {

    private final List<Long> ids;

    public DeleteMultipleFitsCommand(String filePath, List<Long> ids) {
        super(filePath);
        this.ids = ids;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.delteMultiActivities;
    }

    @Override
    protected List<Mesg> getCommandMesgs() {
        List<Mesg> mesgs = new ArrayList<>();
        for (Long id : ids) {
            ActivityMesg activityMesg = new ActivityMesg();
            activityMesg.setTimestamp(new DateTime(id));
            activityMesg.setLocalTimestamp(id);
            mesgs.add(activityMesg);
        }
        return mesgs;
    }
}
