package com.melnevel.fitwrapper.command;


import com.garmin.fit.Mesg;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the history list; the device answers with a FIT file of one Activity message per stored activity.
 */
public class GetHistoriesListCommand extends CommandBase {

    public GetHistoriesListCommand(String filePath) {
        super(filePath);
    }

    @Override
    public CommandType getCommandType() {
        return CommandType.getHistoryList;
    }

    @Override
    protected List<Mesg> getCommandMesgs() {
        return new ArrayList<>();
    }
}
