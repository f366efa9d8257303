-- Test data, loaded after prove.sql and esempio.sql.
-- RMIC111111: a livello 5 class (2) of two pupils, of whom 3 did both tests and the questionnaire
-- and 4 the Italian test alone; a livello 2 class (4) with a pupil who did nothing, in the same
-- corso; a class (3) with no pupils, in a corso with no indirizzo. RMIC999999: a plesso alone.
INSERT INTO PERCORSO VALUES (2, 'Primaria');
INSERT INTO SETTORE VALUES (2, 'Primaria', 2);
INSERT INTO INDIRIZZO VALUES (2, 'Tempo pieno', 2);
INSERT INTO PLESSO VALUES ('RMEE111111', 'RMIC111111', 1), ('RMEE999999', 'RMIC999999', 1);
INSERT INTO CORSO_DI_STUDIO VALUES (2, 'B', 2, 'RMEE111111'), (3, 'C', NULL, 'RMEE111111');
INSERT INTO CLASSE VALUES (2, '20304050', 5, 5, 2, 2), (3, '30405060', 5, 5, NULL, 3), (4, '40506070', 2, 2, 1, 2);

INSERT INTO STRUMENTO VALUES (3, 'LORDETIX', 'ITA', '2016', 5, 'NORMALE'), (4, 'LORDETIX', 'MAT', '2016', 5, 'NORMALE'),
    (5, 'LORDETIX', 'NA', '2016', 5, 'QST_ALU');
INSERT INTO FASCICOLO VALUES (3, 1, 'ITA5-01', 'Fascicolo 1'), (4, 1, 'MAT5-01', 'Fascicolo 1'), (5, 1, 'QST5-01', 'Questionario');
INSERT INTO ITEM VALUES (9, 3, 1, 1, 'C1', 'ITA51', 'A;B', 'A', 0, 'CL'), (10, 4, 1, 1, 'D1', 'MAT51', 'A;B', 'B', 0, 'MC'),
    (11, 5, 1, 1, 'Q1', 'QST51', 'Si;No', 'Si', 0, 'MC');

INSERT INTO ALUNNO VALUES (3, 2, 1, '2000000001'), (4, 2, 2, '2000000002'), (5, 4, 1, '4000000001');
INSERT INTO CONTESTO (ALUNNO, SESSO, STATO, SCRITTO_ITA, ORALE_ITA, SCRITTO_MAT, ORALE_MAT, GENITORE_1, GENITORE_2)
    VALUES (3, 'F', 1, 7, 7, 8, 8, 1, 2), (4, 'M', 1, 6, 6, 6, 6, 1, 2), (5, 'M', 1, 9, 9, 9, 9, 1, 2);
INSERT INTO SVOLGE_PROVA VALUES (3, 3, 1, 'standard'), (3, 4, 1, 'standard'), (4, 3, 1, 'standard');
INSERT INTO COMPILA_QUESTIONARIO VALUES (3, 5, 1, 'standard');
INSERT INTO RISPOSTA_ITEM VALUES (3, 9, 'a'), (3, 10, 'A'), (3, 11, 'Si'), (4, 9, 'b');
