/*
 * Carries one stored notification row as a plain bean of eight nullable fields, which
 * NotificationModelDao maps one-to-one and in this order to the NOTIFICATION_MODEL columns. Unlike
 * Location and Runner, it does not implement Serializable, so it cannot travel in an Intent extra
 * as a Serializable.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import java.util.Date;

/**
 * Entity mapped to table "NOTIFICATION_MODEL": a push notification received for a user.
 */
public class NotificationModel {

    /**
     * Table key; it is null on an instance from the no-arg constructor until
     * NotificationModelDao.updateKeyAfterInsert sets it to the inserted row id.
     */
    private Long id;
    private String userId;
    private String dataId;
    private String dataType;
    private String product;
    private String notificationTitle;
    private String notificationContent;
    /**
     * NotificationModelDao stores this as milliseconds since the epoch in an INTEGER column; a
     * null date is written as NULL and read back as null.
     */
    private Date created;

    public NotificationModel() {
    }

    /**
     * The parameter order matches the column order, which NotificationModelDao.readEntity relies
     * on when it builds an entity from a cursor row.
     */
    public NotificationModel(Long id, String userId, String dataId, String dataType, String product,
            String notificationTitle, String notificationContent, Date created) {
        this.id = id;
        this.userId = userId;
        this.dataId = dataId;
        this.dataType = dataType;
        this.product = product;
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }
}
