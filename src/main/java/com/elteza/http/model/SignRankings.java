/*
 * Payload of the rankings response, holding the reported actions as Article records.
 */
package com.elteza.http.model;

import java.util.List;

/**
 * Newest records first.
 */
public class SignRankings {
    public List<Article> turntableChoiceRankings;
}
