package com.pelmevex.app104275.data.upload;

/**
 * Has no fields, so an instance conveys only its type.
 */
public class UploadPaiFailedEvent {
}
