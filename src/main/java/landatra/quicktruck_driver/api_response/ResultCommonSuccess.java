package landatra.quicktruck_driver.api_response;

import landatra.quicktruck_core.apiresponse.Result_Common;

/** Plain status and message answer: the core's common result under the name the driver app's callers use. */
public class ResultCommonSuccess extends Result_Common {
}
