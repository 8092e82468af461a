/*
 * Abstract publisher in which publish(value) calls publishWithCallback with a null receipt.
 * Subclasses supply delivery and close.
 */
package callbacks;

import publishing.PublishReceipt;

public abstract class Callback {

    public abstract void publishWithCallback(Object value, PublishReceipt receipt);

    public void publish(Object value) {
        publishWithCallback(value, null);
    }

    public abstract void close();

}
