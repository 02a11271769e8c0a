/*
 * Wraps one CloudStorageOrderInfo reference, supplied to the constructor, in a public field.
 */
package app.model;

import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;

public class CloudOrderEvent {

    public CloudStorageOrderInfo order;
    public CloudOrderEvent(CloudStorageOrderInfo order) {
        this.order = order;
    }
}
