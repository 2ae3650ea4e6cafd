package ie.garlabex.carcompanion;

/**
 * Journey class which stores the date, time, hours, minutes and seconds
 * of a journey completed by a user.
 * <p>
 * Can be retrieved from the Database and stored back in.
 * <p>
 * NOTE: This class has members accessed directly
 */

public class Journey {
    /**
     * date is "dd-MM-yyyy" and time is "HH:mm", as written by DrivingTimer.
     */
    public String date;
    public String time;
    public int hours, mins, secs;
}
