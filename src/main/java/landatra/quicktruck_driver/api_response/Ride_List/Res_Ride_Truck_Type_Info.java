/*
 * Holds one truck type as it appears in a ride-list response: its id, name, variant, capacity,
 * details, two image fields, and the fare terms (base fare, minimum distance, minimum duration,
 * and the additional distance and duration fares). All twelve fields are Strings that start empty,
 * so an unset value reads as "" and not null. Nothing here computes a fare; the class only stores
 * and returns the values.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, any change to the field set changes the derived serialization
 * id and breaks loading of older serialized copies.
 */
public class Res_Ride_Truck_Type_Info implements Serializable {

    private String id = "";
    /**
     * Fare values are text. Double.parseDouble("") throws NumberFormatException, so a caller doing
     * arithmetic must handle the empty default before parsing.
     */
    private String base_fare = "";
    private String details = "";
    private String min_distance = "";
    private String name = "";
    private String capacity = "";
    private String min_duration = "";
    private String off_image = "";
    private String additional_duration_fare = "";
    private String variant = "";
    private String additional_distance_fare = "";
    private String on_image = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBase_fare() {
        return base_fare;
    }

    public void setBase_fare(String base_fare) {
        this.base_fare = base_fare;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMin_distance() {
        return min_distance;
    }

    public void setMin_distance(String min_distance) {
        this.min_distance = min_distance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getMin_duration() {
        return min_duration;
    }

    public void setMin_duration(String min_duration) {
        this.min_duration = min_duration;
    }

    public String getOff_image() {
        return off_image;
    }

    public void setOff_image(String off_image) {
        this.off_image = off_image;
    }

    public String getAdditional_duration_fare() {
        return additional_duration_fare;
    }

    public void setAdditional_duration_fare(String additional_duration_fare) {
        this.additional_duration_fare = additional_duration_fare;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getAdditional_distance_fare() {
        return additional_distance_fare;
    }

    public void setAdditional_distance_fare(String additional_distance_fare) {
        this.additional_distance_fare = additional_distance_fare;
    }

    public String getOn_image() {
        return on_image;
    }

    public void setOn_image(String on_image) {
        this.on_image = on_image;
    }


    @Override
    public String toString() {
        // Prints all twelve fields in declaration order under the same ClassPojo prefix that the
        // truck info class uses.
        return "ClassPojo [id = " + id + ", base_fare = " + base_fare + ", details = " + details + ", min_distance = " + min_distance + ", name = " + name + ", capacity = " + capacity + ", min_duration = " + min_duration + ", off_image = " + off_image + ", additional_duration_fare = " + additional_duration_fare + ", variant = " + variant + ", additional_distance_fare = " + additional_distance_fare + ", on_image = " + on_image + "]";
    }
}
