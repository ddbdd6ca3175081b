/*
 * Holds seven float strengths for face areas of a contouring effect, all zero after construction
 * through reset. Copies take each primitive field, so a copy shares nothing with its source.
 * isZero, isEqualToParams and equals compare with an absolute tolerance of 1e-6, and hashCode is
 * constant so that equal objects always hash alike.
 */
package com.renvozo.mtimagekit.filters.specialFilters.ContouringFilter;

import androidx.annotation.Keep;

@Keep
public class MTIKContouringParams {

    /**
     * Absolute tolerance: 0.3 and 0.3000005 differ by about 5e-7 and count as equal.
     */
    private static final float FLOAT_EPSILON = 1e-6F;

    private float cheek; // 脸颊
    private float forehead; // 额头
    private float nose; // 鼻子
    private float eyes; // 眼睛
    private float eyebrow; // 眉毛
    private float chin; // 下巴
    private float lips; // 嘴唇

    public MTIKContouringParams() {
        this.reset();
    }

    private static boolean floatEqual(float a, float b) {
        // Strict less-than; a NaN difference fails the test, so a NaN field never equals anything,
        // itself included.
        return Math.abs(a - b) < FLOAT_EPSILON;
    }

    public void copyFrom(MTIKContouringParams params) {
        // A null source leaves all seven fields unchanged.
        if (params == null) {
            return;
        }
        this.cheek = params.cheek;
        this.forehead = params.forehead;
        this.nose = params.nose;
        this.eyes = params.eyes;
        this.eyebrow = params.eyebrow;
        this.chin = params.chin;
        this.lips = params.lips;
    }

    public MTIKContouringParams getCopy() {
        // The constructor zeroes every field, and copyFrom then overwrites all seven.
        MTIKContouringParams copy = new MTIKContouringParams();
        copy.copyFrom(this);
        return copy;
    }

    public float getCheek() {
        return cheek;
    }

    /**
     * None of the setters check range or NaN.
     */
    public void setCheek(float cheek) {
        this.cheek = cheek;
    }

    public float getForehead() {
        return forehead;
    }

    public void setForehead(float forehead) {
        this.forehead = forehead;
    }

    public float getNose() {
        return nose;
    }

    public void setNose(float nose) {
        this.nose = nose;
    }

    public float getEyes() {
        return eyes;
    }

    public void setEyes(float eyes) {
        this.eyes = eyes;
    }

    public float getEyebrow() {
        return eyebrow;
    }

    public void setEyebrow(float eyebrow) {
        this.eyebrow = eyebrow;
    }

    public float getChin() {
        return chin;
    }

    public void setChin(float chin) {
        this.chin = chin;
    }

    public float getLips() {
        return lips;
    }

    public void setLips(float lips) {
        this.lips = lips;
    }

    public boolean isZero() {
        // True when every field is within 1e-6 of zero, so cheek = 5e-7 still counts as zero.
        return floatEqual(cheek, 0) &&
                floatEqual(forehead, 0) &&
                floatEqual(nose, 0) &&
                floatEqual(eyes, 0) &&
                floatEqual(eyebrow, 0) &&
                floatEqual(chin, 0) &&
                floatEqual(lips, 0);
    }

    /**
     * Also used by the constructor, so a new instance starts with all seven fields at 0.
     */
    public void reset() {
        this.cheek = 0;
        this.forehead = 0;
        this.nose = 0;
        this.eyes = 0;
        this.eyebrow = 0;
        this.chin = 0;
        this.lips = 0;
    }

    /**
     * Not transitive: 0 matches 6e-7 and 6e-7 matches 1.2e-6, but 0 does not match 1.2e-6.
     */
    public boolean isEqualToParams(MTIKContouringParams params) {
        if (params == null) {
            return false;
        }
        return floatEqual(this.cheek, params.cheek) &&
                floatEqual(this.forehead, params.forehead) &&
                floatEqual(this.nose, params.nose) &&
                floatEqual(this.eyes, params.eyes) &&
                floatEqual(this.eyebrow, params.eyebrow) &&
                floatEqual(this.chin, params.chin) &&
                floatEqual(this.lips, params.lips);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals an instance
        // of this class.
        if (o == null || getClass() != o.getClass()) return false;

        MTIKContouringParams that = (MTIKContouringParams) o;
        return this.isEqualToParams(that);
    }

    @Override
    public int hashCode() {
        // equals compares every field with a tolerance, which no per-field hash can follow, so all
        // instances share one hash code.
        return 0;
    }

    @Override
    public String toString() {
        // Prints every field with Java's default float formatting.
        return "MTIKContouringParams{" +
                "cheek=" + cheek +
                ", forehead=" + forehead +
                ", nose=" + nose +
                ", eyes=" + eyes +
                ", eyebrow=" + eyebrow +
                ", chin=" + chin +
                ", lips=" + lips +
                '}';
    }
}
