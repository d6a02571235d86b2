-- Stand-in for the platform: tables and sequences of the platform stand-in, run at start-up
-- before the project tables (re-runnable).

-- SequenceGenerator type PROCESS_INS (process instance sequence numbers)
CREATE SEQUENCE IF NOT EXISTS SEQ_PROCESS_INS START WITH 1 INCREMENT BY 1;
