/*
 * Holds one session exactly as the schedule reply's fields arrive, all as strings: times like
 * "9:00:00" and a numeric type code. favorite and category have getters but no setters, so code
 * that fills objects through the setters leaves those two null.
 */
package apps.corbelbiz.offlinescanner.model;

/**
 * One session of the program schedule, as the server sends it.
 */
public class ProgramSession {
    private String id;
    private String name;
    /**
     * Raw 24-hour text such as "9:00:00"; the schedule rows show it as "09:00 AM".
     */
    private String start_time;
    private String end_time;
    /**
     * May arrive empty or as the literal text "null"; the schedule hides the description in both
     * cases.
     */
    private String description;
    private String venue;
    /**
     * A code such as "10", "20" or "30"; the schedule chooses a row icon from it.
     */
    private String type;
    /**
     * Compared with GlobalStuffs.getDay1 or getDay2 to decide which day's list a session belongs
     * to.
     */
    private String date;
    private String favorite;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getCategory() {
        return category;
    }
}
