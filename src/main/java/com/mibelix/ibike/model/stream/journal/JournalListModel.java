/*
 * Implements the journal list model interface with no added fields or methods; newInstance hands
 * out a new object per call.
 */
package com.mibelix.ibike.model.stream.journal;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.journal.JournalListContract;

/**
 * 游记列表Model
 */

public class JournalListModel extends BaseModel implements JournalListContract.IJournalListModel{

    public static JournalListModel newInstance() {
        return new JournalListModel();
    }
}
