/*
 * Builds the get-multiple-activities command: one Activity message per id, in list order, written
 * by CommandBase after its Event.
 */
package com.melnevel.fitwrapper.command;

import com.garmin.fit.ActivityMesg;
import com.garmin.fit.DateTime;
import com.garmin.fit.Mesg;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the FIT files of the activities with these ids (local timestamps), one Activity message each.
 */
public class GetMultipleFitsCommand extends CommandBase {

    private final List<Long> ids;

    public GetMultipleFitsCommand(String filePath, List<Long> ids) {
        super(filePath);
        // The list is stored as passed, not copied, so later changes show in the next
        // getCommandData.
        this.ids = ids;
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.getMultiActivities;
    }


    @Override
    protected List<Mesg> getCommandMesgs() {
        List<Mesg> mesgs = new ArrayList<>();
        for (Long id : ids) {
            ActivityMesg activityMesg = new ActivityMesg();
            // The same id fills both timestamps; an empty list gives no Activity message.
            activityMesg.setTimestamp(new DateTime(id));
            activityMesg.setLocalTimestamp(id);
            mesgs.add(activityMesg);
        }
        return mesgs;
    }
}
