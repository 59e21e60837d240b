package landatra.quicktruck_core.apiresponse;

// Answer of the image upload: status "true" and the uploaded file's URL
public class Result_Upload_Image {

    private String status = "";
    private String message = "";
    /**
     * This starts empty, so check status before using the URL.
     */
    private String fileURL = "";

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFileURL() {
        return fileURL;
    }
}
