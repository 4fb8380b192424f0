/*
 * Holds an ad space's width, height and strict value as nullable Integers fixed at construction;
 * the object is read-only and offers getters and a toString that prints all three fields.
 */
package com.calribex.gorgon.sdk.base.bean;

public class AdSpaceBean {

    private Integer width;
    private Integer height;
    /**
     * Kept as an Integer like the two sizes, so null is allowed here too.
     */
    private Integer strict;

    public AdSpaceBean(Integer width,
                       Integer height,
                       Integer strict) {
        this.width = width;
        this.height = height;
        this.strict = strict;
    }

    //region GETTERS

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getStrict() {
        return strict;
    }

    //endregion

    //region TO STRING

    @Override
    public String toString() {
        return "AdSpaceBean{" +
                "width=" + width +
                ", height=" + height +
                ", strict=" + strict +
                '}';
    }

    //endregion

}
