package landatra.quicktruck_driver.pojo;

/** Holder kept in Vars.sta_Update_Status; nothing reads or fills it yet, so it has no members. */
public class PojoUpdateStatus {
}
