package com.pelmevex.app104275.data;

public class SignatureChangeEvent {
}
