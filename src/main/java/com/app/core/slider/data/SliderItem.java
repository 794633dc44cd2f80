/*
 * An immutable record of one slide, with every part a string set once by the constructor. It is
 * Serializable so SliderAdapter can pass it whole in an Intent extra.
 */
package com.app.core.slider.data;

import java.io.Serializable;

/**
 * One slide as view_slider.php answers it (id, name, heading, heading1, image URL, status "1" on or
 * "0" off, type "def" for a default slide, else the hostel's own); passed to AAddSlider as "sliderdata".
 */
public class SliderItem implements Serializable {

    /**
     * heading1 and type are read only through their getters; the list row shows name, heading,
     * image and status.
     */
    private final String id, name, heading, heading1, imageUrl, status, type;

    public SliderItem(String id, String name, String heading, String heading1, String imageUrl, String status,
                      String type) {
        this.id = id;
        this.name = name;
        this.heading = heading;
        this.heading1 = heading1;
        this.imageUrl = imageUrl;
        this.status = status;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeading() {
        return heading;
    }

    public String getHeading1() {
        return heading1;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
