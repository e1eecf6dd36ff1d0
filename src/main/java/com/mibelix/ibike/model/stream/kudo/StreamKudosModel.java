/*
 * Despite its name, getInstance is not a singleton accessor: it builds a brand-new
 * StreamKudosModel on every call.
 */
package com.mibelix.ibike.model.stream.kudo;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.kudo.StreamKudosContract;

public class StreamKudosModel extends BaseModel implements StreamKudosContract.IStreamKudosModel{

    public static StreamKudosModel getInstance() {
        return new StreamKudosModel();
    }

}
