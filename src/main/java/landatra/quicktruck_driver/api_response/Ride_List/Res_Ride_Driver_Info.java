package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;

/** The driver entry of a ride; the app reads none of its keys, so it keeps none. */
public class Res_Ride_Driver_Info implements Serializable {
}
