/*
 * Stand-in for a device: a BB570, the three family's bike computer that DeviceThreeService talks to
 * over com.melnevel.blelib. A BlePeer named "BB570" that reports its serial number when the app asks
 * for it; what it answers to other requests comes from its input (answer), as a BlePeer's.
 */
package peer;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.Factory;

import java.util.Arrays;

public class ThreePeer extends BlePeer {

    public ThreePeer(String sn) {
        super("BB570");
        answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY_VALUE, Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND_VALUE,
                Factory.factory_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_FACTORY)
                        .setFactoryOperateType(Factory.FACTORY_OPERATE_TYPE.enum_FACTORY_OPERATE_TYPE_SN_SEND)
                        .addFactorySnMsg(Factory.factory_sn_message.newBuilder().setSn(sn)).build().toByteArray());
    }

    /** The data of the last request of this main service (and operation, if not -1) it got, or null. */
    public byte[] request(int service, int operation) {
        byte[] found = null;
        for (byte[] r : getRequests().toArray(new byte[0][])) {
            if (r[1] == service && (operation == -1 || r[4] == operation)) {
                found = Arrays.copyOfRange(r, 20, r.length);
            }
        }
        return found;
    }
}
