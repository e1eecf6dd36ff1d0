package com.mibelix.ibike.module.device.inbike.three;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.melnevel.blelib.bean.Common;
import com.melnevel.blelib.bean.CyclingData;
import com.mibelix.ibike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The BB570's record screen lists the records the device reports. */
@RunWith(RobolectricTestRunner.class)
public class DeviceThreeRecordTest {

    @Test
    public void theRecordListShowsTheDevicesRecords() throws Exception {
        ThreePeer bb570 = new ThreePeer();
        bb570.peer.answer(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA_VALUE,
                CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND_VALUE,
                CyclingData.cycling_data_msg.newBuilder().setServiceType(Common.service_type_index.enum_SERVICE_TYPE_INDEX_CYCLING_DATA)
                        .setCyclingDataOperateType(CyclingData.CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_LIST_SEND)
                        .addCyclingDataFileFlagMsg(CyclingData.cycling_data_file_flag_message.newBuilder().setTimestamp(1000000000).setFileSize(2048))
                        .addCyclingDataFileFlagMsg(CyclingData.cycling_data_file_flag_message.newBuilder().setTimestamp(1000003600).setFileSize(4096))
                        .build().toByteArray());

        DeviceThreeRecordActivity screen = Robolectric.buildActivity(DeviceThreeRecordActivity.class).setup().get();

        RecyclerView list = screen.findViewById(R.id.rv_list);
        ThreePeer.await(() -> list.getAdapter().getItemCount() == 2);
    }
}
