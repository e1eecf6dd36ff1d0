package com.melnevel.fitwrapper.command;

import com.garmin.fit.DateTime;
import com.garmin.fit.Event;
import com.garmin.fit.EventMesg;
import com.garmin.fit.EventType;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Fit;
import com.garmin.fit.Mesg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * A command for the UART device: a small FIT file (protocol 1.0) written to filePath: an
 * activity-summary FileId, the Event naming the command, then the command's own messages. Its
 * bytes are sent as they are.
 */
public abstract class CommandBase {

    /** Event number of every command file. */
    public static final short COMMAND_EVENT = 32;

    private final String filePath;

    protected CommandBase(String filePath) {
        this.filePath = filePath;
    }

    public abstract CommandType getCommandType();

    /** The messages after the Event. */
    protected abstract List<Mesg> getCommandMesgs();

    /**
     * Encodes the command to its file and returns the file's bytes; null when the file cannot be
     * written or read.
     */
    public byte[] getCommandData() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileEncoder encoder = new FileEncoder(file, Fit.ProtocolVersion.V1_0);
            FileIdMesg fileIdMesg = new FileIdMesg();
            fileIdMesg.setType(com.garmin.fit.File.ACTIVITY_SUMMARY);
                encoder.write(fileIdMesg);
            EventMesg eventMesg = new EventMesg();
            eventMesg.setTimestamp(new DateTime(0L));
            eventMesg.setEvent(Event.getByValue(COMMAND_EVENT));
            eventMesg.setEventType(EventType.getByValue(getCommandType().getEventType()));
            encoder.write(eventMesg);
            for (Mesg mesg : getCommandMesgs()) {
                encoder.write(mesg);
            }
            encoder.close();
            byte[] buffer = new byte[(int) file.length()];
            try (FileInputStream fis = new FileInputStream(file)) {
                int read = 0;
                while (read < buffer.length) {
                    int n = fis.read(buffer, read, buffer.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            }
            return buffer;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
