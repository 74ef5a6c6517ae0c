package sms;

/**
 * Marks a receiver of the message service's events.
 */
public interface SmsListener {
}
