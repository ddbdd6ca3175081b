/*
 * Holds the gender code constant: female is 0, and the private constructor keeps the class from
 * being instantiated.
 */
package com.renvozo.mtlab.MTAiInterface.MTFaceModule.attribute;

/*
Gender
* 
*/
public final class MTGender {
    public final static int MTGenderFemale = 0;            /**< female */
    
private MTGender(){}
}
