/*
 * Stand-in for the myTarget SDK (com.my.target.common.models.IAdLoadingError), which can't be had
 * here: the SDK is not on the registries these machines reach.
 */
package com.my.target.common.models;

/**
 * Why an ad did not load. The stand-in's ads always load, so none is ever handed over.
 */
public interface IAdLoadingError {
}
