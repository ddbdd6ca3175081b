/*
 * Integer constants naming body-shape types. Values 0 through 22 are distinct types, Face is -1
 * and falls outside that range, and BodyShapeTypeNum is 23, the count of entries 0 to 22, which
 * can bound loops or arrays. The annotation declares no elements, so it only groups these
 * constants.
 */
package com.calroto.flow.datas;

public @interface LFBodyShapeType {

    int Face = -1;
    int BodyShapeTypeUnknown = 0;
    int BodyShapeTypeHeight = 1;
    int BodyShapeTypeLeg = 2;
    int BodyShapeTypeWaist = 3;
    int BodyShapeTypeArm = 4;
    int BodyShapeTypeShoulderWidth = 5;
    int BodyShapeTypeShoulderToned = 6;
    int BodyShapeTypeNeckElegant = 7;
    int BodyShapeTypeBreastEnlarge = 8;
    int BodyShapeTypeLines = 9;
    int BodyShapeTypeHeadScale = 10;
    int BodyShapeTypeManualSlim = 11;
    int BodyShapeTypeManualHeadScale = 12;
    int BodyShapeTypeHipEnhance = 13;
    int BodyShapeTypeNeckThin = 14;
    int BodyShapeTypeNeckLength = 15;
    int BodyShapeTypeThinBelly = 16;
    int BodyShapeTypeStraightBack = 17;
    int BodyShapeTypeFullHip = 18;
    int BodyShapeTypeSlimFast = 19;
    int BodyShapeTypeSlimClassic = 20;
    int BodyShapeTypeLiftBreast = 21;
    int BodyShapeTypeLiftHip = 22;
    int BodyShapeTypeNum = 23;

}
