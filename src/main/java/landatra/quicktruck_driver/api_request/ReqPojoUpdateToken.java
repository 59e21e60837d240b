package landatra.quicktruck_driver.api_request;

/** Body type of the notificationtoken call; no screen sends it yet, so it carries no keys. */
public class ReqPojoUpdateToken {
}
