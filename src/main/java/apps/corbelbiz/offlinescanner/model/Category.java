package apps.corbelbiz.offlinescanner.model;

/**
 * A session category; the schedule fragments use it only as a list type.
 */
public class Category {
}
