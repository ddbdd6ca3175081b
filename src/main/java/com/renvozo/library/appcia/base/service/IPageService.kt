package com.renvozo.library.appcia.base.service

/**
 * The page monitor's service, looked up as PAGE_SERVICE.
 */
interface IPageService
