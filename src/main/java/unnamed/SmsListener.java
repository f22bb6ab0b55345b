package unnamed;

/**
 * Marks the object an SmsReceiver reports to; it has no members.
 */
interface SmsListener {
}
