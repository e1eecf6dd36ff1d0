/*
 * Declares no members besides a factory; each newInstance call creates a separate ImageUploadModel
 * with only BaseModel's behavior.
 */
package com.mibelix.ibike.model.stream.file;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.stream.file.ImageUploadContract;

public class ImageUploadModel extends BaseModel implements ImageUploadContract.IImageUploadModel{

    public static ImageUploadModel newInstance() {
        return new ImageUploadModel();
    }
}
