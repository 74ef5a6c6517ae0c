package sms;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
	SMS Handler class with a shared INSTANCE, responsible for sending messages and
	receiving them. Sending or receiving a message runs on its own thread
	so user interface is not affected.
*/
public final class SmsSender implements Runnable,  MessageListener
{
	/**
	 * Single shared instance, whose state field tracks the running operation.
	 */
	public static final SmsSender INSTANCE = new SmsSender();

    private static final int IDLE      = 0;
    private static final int SENDING   = 1;
    private static final int LISTENING = 2;

    /**
     * @uml.property  name="state"
     */
    private int          state = IDLE;

    /**
     * @uml.property  name="message"
     * @uml.associationEnd
     */
    private Message          message = null;

    /**
     * @uml.property  name="connection"
     * @uml.associationEnd
     */
    private MessageConnection         connection = null;

    /**
     * @uml.property  name="listener"
     * @uml.associationEnd
     * @uml.property  name="listener" multiplicity="(0 1)" elementType="sms.SmsListener"
     */
    private SmsListener listener = null;

    /**
     * @uml.property  name="port"
     */// The port that messages are sent to.
    private String     port = "5000";



    /**
     * The constructor for the class. Closes any currently open connection.
     */
    public       SmsSender()
            {   closeConnection();}//end of constructor


    ////////////////////////////////////////////////////////////////////////////
    ///////////////////////  C O N N E C T I O N  /////////////////////////////
    ////////////////////////////////////////////////////////////////////////////



    /**
     * A convenience method for closing any currently open connection
     * in this class. The method doubles as a way of ensuring that any
     * run away connection is evaporated.
     *
     */
    private void closeConnection()
            {
                    // Close errors are ignored, and the field is cleared either way so a new
                    // connection can be opened.
                    if (connection != null)
                    {
                            try
                            {       connection.close();      }
                            catch (Exception ex) {}
                    }//end if
                    connection = null;
            }//end closeConnection()


    /**
     * Opens a connection to the specified address, or returns null if it
     * cannot be opened.
     * @param address The address for connection. The address should
     * be in the form "sms://" or "cbs://" followed by a phone number,
     * (only numbers, no spaces or other characters) followed by the
     * port number. For
     * instance, "sms://0123456789:5000", cbs://0123456789:5000"
     */
    private static MessageConnection openConnection(String address)
            {
                    // Any failure to open, or a result that is not a MessageConnection, gives
                    // null.
                    try
                    {       return (MessageConnection) Connector.open(address); }
                    catch (Exception ex) {return null;}
            }//end openConnection()


    ////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////  R U N  //////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////


    /**
     * The run method on this class. Invoked as a thread. Depending
     * on the state of the class, a message will either be sent or
     * received while the connection is open. Afterwards the state is
     * reset and the connection is closed.
     */

    public final void run()
            {
                    try
                    {
                            switch (state)
                            {
                                    case SENDING:
                                            //	If I need to send a message...
                                            if (connection != null)
                                            {       connection.send(message);
                                            }
                                            break;
                                    // Listening blocks in receive() until the connection field is
                                    // cleared, and each received message overwrites the last.
                                    case LISTENING:
                                            // I am listening for incoming messages...
                                            while ( connection != null)
                                            {
                                            message = connection.receive();
                                            }
                                            break;
                                    case IDLE:
                                    default:
                                            break;
                            }// end switch

                    }
                    catch (Exception ex)
                    {       return;
                    }
                    finally
                    {       state = IDLE;
                            // The finally block runs on success and on exception, so every run
                            // ends with state back at IDLE and the connection closed.
                            closeConnection();
                    }//end run try catch
            }//end run()


    ////////////////////////////////////////////////////////////////////////////
    ///////////////////  S M S   R E C E I V E / S E N D /////////////////////
    ////////////////////////////////////////////////////////////////////////////


    /**
     * Sends data as a text message to the given number on the configured
     * port, unless another operation is in progress.
     * @param data
     * @param number
     */

    public final void send(String data, String number)
    {
            // A send made while another operation is running is dropped without notice.
            if (state != IDLE) return;
            String msgNumber = new String(number);
            state = SENDING;

		if (msgNumber.indexOf("sms://")<0)
		{
			msgNumber = "sms://" + msgNumber;
		}
		String smsNumber = msgNumber + ":" +port;


            // Any leftover connection is closed before a new one is opened.
            closeConnection();  //	Attempt to clear out a runaway connection.
        connection = openConnection(smsNumber);
                if (connection != null)
                {
                        TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                        message.setAddress(smsNumber);
                        message.setPayloadText(data);
                        // The field is set before the thread starts because run() sends
                        // this.message.
                        this.message = message;
                        new Thread(this).start();
                }//end connection if
                else
                {
                        // Opening failed, so state returns to IDLE and later sends are accepted.
                        state = IDLE;
                }
    }//end send()

    /**
     * Required by the MessageListener interface; incoming messages
     * are not handled here.
     */
	public final void notifyIncomingMessage(MessageConnection comnConn)
	{
	}//end "public final void notifyIncomingMessage"
}//end class
