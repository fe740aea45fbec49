/*
 * A switchable test that accepts or rejects a built path against area data. Jackson writes the
 * concrete class name under the "@GroundMovementModelConditionClass" property, so stored
 * conditions can be read back as their own types.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.briletec.osppre.api.path.PathBuilder;

import java.io.Serializable;

@JsonTypeInfo(use=JsonTypeInfo.Id.CLASS, include=JsonTypeInfo.As.PROPERTY, property="@GroundMovementModelConditionClass")
public interface GroundMovementModelCondition extends Serializable {

    public boolean isEnabled();
    public void setEnabled(boolean enabled);

    public String getName();
    public boolean isAcceptablePath(PathBuilder path, AreaData areaData);

}
